/*
 * Callback for an asynchronous answer of any type; ActionDispatcher.requestReward passes a
 * RewardResult.
 */
package common

interface ConfirmListener {
    fun onResult(data: Any?)
}
