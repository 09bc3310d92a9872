package com.bradero.dsd.model;

/**
 * Reply of getMineApi_ConnoationState, which nothing calls; no key is read.
 */
public class MineingStateBean {
}
