package com.qualelin.push;

import java.io.Serializable;

/**
 * The "appPageParams" object of a push: parameters of the page the push opens. Only whether a push
 * carries it is read (PushUtils); it travels inside PushInfo as a Serializable intent extra.
 */
public class PushAppPageParams implements Serializable {
}
