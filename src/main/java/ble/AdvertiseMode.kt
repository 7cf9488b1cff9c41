package ble

/** Advertising mode; converted by ordinal. */
enum class AdvertiseMode { LOW_POWER, BALANCED, LOW_LATENCY }
