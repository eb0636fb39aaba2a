/*
 * Empty final class that declares no constants or members.
 */
package com.garsator;

public final class Constants {
}
