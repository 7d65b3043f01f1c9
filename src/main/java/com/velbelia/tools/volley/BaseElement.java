package com.velbelia.tools.volley;

/**
 * One server call (see RequestElement for the request half) and how the text its request
 * delivers becomes data (parseResponse). A null params map lets a JSON request send toString()
 * as its body. The request classes build themselves from an element.
 */
public abstract class BaseElement<T> implements RequestElement {

    public abstract T parseResponse(String response);
}
