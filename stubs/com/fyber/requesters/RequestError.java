package com.fyber.requesters;

/**
 * Stand-in for the Fyber SDK's request error (not served).
 */
public class RequestError {
}
