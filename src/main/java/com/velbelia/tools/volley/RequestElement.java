package com.velbelia.tools.volley;

import java.util.Map;

/**
 * The request half of BaseElement: where a call goes (getUrl, getMethod: Volley's Request.Method,
 * 0 GET / 1 POST), what it carries (getHeaders, getParams) and the tag its requests are cancelled
 * by (getAction). Declared apart from the generic BaseElement so that the request classes, which
 * hold a raw BaseElement, still see these members with their generic types (a raw type erases
 * only the members it declares itself).
 */
public interface RequestElement {

    Map<String, String> getHeaders();

    Map<String, Object> getParams();

    String getUrl();

    String getAction();

    void clear();

    int getMethod();
}
