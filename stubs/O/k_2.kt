// Stand-in for datastore's InitializerApi (renamed): updateData applies the transform to the stored data.
package O

interface k_2 {
    suspend fun a(transform: g_2): Any?
}
