package ble

/** A GATT descriptor as sent to the plug-in. */
class DescriptorInfo(val uuid: String, val hashCode: Long)
