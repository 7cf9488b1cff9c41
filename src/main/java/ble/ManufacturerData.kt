package ble

/** Manufacturer-specific advertising data. */
class ManufacturerData(val id: Long, val data: ByteArray)
