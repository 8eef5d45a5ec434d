package kr.neolab.sdk.ink.structure;
parcelable Stroke;
