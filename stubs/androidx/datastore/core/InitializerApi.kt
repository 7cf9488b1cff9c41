// Stand-in for datastore's InitializerApi: updateData applies the transform to the stored data.
package androidx.datastore.core

import datastore.MigrationTransform

interface InitializerApi {
    suspend fun updateData(transform: MigrationTransform): Any?
}
