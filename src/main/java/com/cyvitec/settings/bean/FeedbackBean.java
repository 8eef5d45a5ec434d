package com.cyvitec.settings.bean;

/**
 * A photo attached to the feedback (FeedbackFragment keeps a list of them; the photo flow is not
 * wired yet, so it has no members).
 */
public class FeedbackBean {
}
