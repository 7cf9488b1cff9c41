// Stand-in for datastore's DataMigration.
package androidx.datastore.core

interface DataMigration {
    suspend fun shouldMigrate(data: Any?): Boolean
    suspend fun migrate(data: Any?): Any?
    suspend fun cleanUp()
}
