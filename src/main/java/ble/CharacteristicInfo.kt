package ble

/** A GATT characteristic; properties are indices (read 0, write 1, write without response 2, notify 3, indicate 4). */
class CharacteristicInfo(
    val hashCode: Long,
    val uuid: String,
    val properties: List<Long>,
    val descriptors: List<DescriptorInfo>,
)
