/*
 * Empty class with no fields, so an instance carries no state beyond the fact that it exists.
 */
package com.obvonia.obvonia.models.hungamagames;

public class Misc {
}
