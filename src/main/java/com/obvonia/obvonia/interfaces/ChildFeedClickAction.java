/*
 * Single-method callback that passes a name, a feed slug and a child slug to whatever implements
 * it.
 */
package com.obvonia.obvonia.interfaces;

public interface ChildFeedClickAction
{
    void onChildFeedClick(String name, String feedSlug, String childSlug);
}
