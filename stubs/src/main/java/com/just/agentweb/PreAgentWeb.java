/*
 * Stand-in for AgentWeb (com.just.agentweb), written for this project.
 * It holds only the members the app calls.
 */
package com.just.agentweb;

/** An AgentWeb whose WebView is in place but has not loaded anything yet. */
public final class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads url (nothing for an empty one) and returns the AgentWeb. */
    public AgentWeb go(String url) {
        mAgentWeb.loadUrl(url);
        return mAgentWeb;
    }
}
