/*
 * Keeps a list of developer-tool entity pages and feeds those that pass DevToolsSwitches.EntityFilter
 * into SettingsManager. init only queues RegistryInitTask on a background executor. That task
 * registers six built-in pages and then subscribes to the "osdk_on_prepare_success" event. When
 * the event fires, SettingsManager is cleared and every stored entity is filtered and added again.
 */
package jaldalix.optional.devtools

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

object EntityRegistry: ContextAware {

    private val entities = CopyOnWriteArrayList<CheckPage>()

    override fun init(context: Context?) {
        DevExecutors.getWorkBackground().execute(RegistryInitTask)
    }

    private object RegistryInitTask: Runnable {
        override fun run() {
            registerBuiltinEntities()
        }
    }

    private fun registerBuiltinEntities() {
        registerEntity(ConfigJsonCheck.createPage())
        registerEntity(AppInfoEntity.createPage())
        registerEntity(DeviceInfoEntity.createPage())
        registerEntity(PackageCheck.createPage())
        registerEntity(SdkVersionCheckPage.createPage())
        registerEntity(EntityKeyInfo.createPage())
        // Subscribing only after the built-ins are registered means a later event finds all six in
        // entities.
        subscribePrepareSuccess()
    }

    private fun registerEntity(entity: CheckPage) {
        // An entity already in the list (by equals) is not stored twice, but it is still offered
        // to SettingsManager below.
        if (!entities.contains(entity)) {
            entities.add(entity)
        }
        if (DevToolsSwitches.EntityFilter.isAllowed(entity)) {
            SettingsManager.addItem(entity)
        }
    }

    private fun subscribePrepareSuccess() {
        DevToolsApi.subscribe("osdk_on_prepare_success", PrepareSuccessListener)
    }

    // Rebuilds the settings from every registered entity once the SDK is prepared.
    private object PrepareSuccessListener : (Any) -> Unit
    {
        override fun invoke(event:Any) {
            onPrepareSuccess(event)
        }

        private fun onPrepareSuccess(event: Any) {
            SettingsManager.clearAll()

            for (entity in entities) {
                if (DevToolsSwitches.EntityFilter.isAllowed(entity)) {
                    SettingsManager.addItem(entity)
                }
            }
        }
    }
}
