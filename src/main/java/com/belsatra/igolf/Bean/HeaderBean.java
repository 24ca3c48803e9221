package com.belsatra.igolf.Bean;

/**
 * Reply of the picture upload postHeadToServer. No code in the app reads its fields, so none are
 * declared.
 */
public class HeaderBean {
}
