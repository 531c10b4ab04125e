/*
 * Keeps a list of developer-tool entity pages and feeds those that pass ConfigHolder.EntityFilter
 * into SettingsStore. init only queues RegistryInitTask on a background executor. That task
 * registers six built-in pages and then subscribes to the "osdk_on_prepare_success" event. When
 * the event fires, SettingsStore is reloaded and every stored entity is filtered and added again.
 */
package jaldalix.optional.devtools

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

object EntityRegistry: ServiceModule {

    private val entities = CopyOnWriteArrayList<BaseEntity>()

    override fun init(context: Context?) {
        ExecutorHolder.workBackground.execute(RegistryInitTask)
    }

    private object RegistryInitTask: Runnable {
        override fun run() {
            registerBuiltinEntities()
        }
    }

    private fun registerBuiltinEntities() {
        registerEntity(SystemEntity.createPage())
        registerEntity(AppInfoEntity.createPage())
        registerEntity(DeviceEntity.createPage())
        registerEntity(PackageCheck.createPage())
        registerEntity(ApplicationEntity.createPage())
        registerEntity(EventEntity.createPage())
        // Subscribing only after the built-ins are registered means a later event finds all six in
        // entities.
        subscribePrepareSuccess()
    }

    private fun registerEntity(entity: BaseEntity) {
        // An entity already in the list (by equals) is not stored twice, but it is still offered
        // to SettingsStore below.
        if (!entities.contains(entity)) {
            entities.add(entity)
        }
        if (ConfigHolder.EntityFilter.matches(entity)) {
            SettingsStore.addSettings(entity)
        }
    }

    private fun subscribePrepareSuccess() {
        DevToolsApi.subscribe("osdk_on_prepare_success", PrepareSuccessListener)
    }

    // Rebuilds the settings from every registered entity once the SDK is prepared.
    private object PrepareSuccessListener : (Any) -> Unit
    {
        override fun invoke(it:Any) {
            onPrepareSuccess(it)
        }

        private fun onPrepareSuccess(it: Any) {
            SettingsStore.reload()

            for (entity in entities) {
                if (ConfigHolder.EntityFilter.matches(entity)) {
                    SettingsStore.addSettings(entity)
                }
            }
        }
    }
}
