/*
 * An immutable latitude and longitude pair, used for the map location.
 */
package shop.app.core.models

class Location(@JvmField val latitude: Double, @JvmField val longitude: Double)
