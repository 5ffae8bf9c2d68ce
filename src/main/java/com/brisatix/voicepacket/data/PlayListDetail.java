/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.brisatix.voicepacket.data;

public class PlayListDetail {
}
