package com.bradero.dsd.model;

/**
 * Reply of getWorkSpaceApi, which nothing calls; no key is read.
 */
public class LightAppBean {
}
