package kr.neolab.sdk.ink.structure;
parcelable Dot;
