/*
 * Four store targets, one for each distribution channel.
 */
package de.prilanor.wordsearch;

/**
 * The store the build is made for; it picks the store links and ad units.
 */
public enum Market {
	EMARKET_ANDROID, EMARKET_BLACKBERRY, EMARKET_AMAZON, EMARKET_SAMSUNGAPP
}
