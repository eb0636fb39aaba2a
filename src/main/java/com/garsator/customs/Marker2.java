/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.garsator.customs;

public interface Marker2
{
}
