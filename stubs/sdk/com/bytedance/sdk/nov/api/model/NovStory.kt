// Stand-in for the content SDK's story model.
package com.bytedance.sdk.nov.api.model

class NovStory(
    var title: String? = null,
    var desc: String? = null,
    var content: String? = null,
    var categoryName: String? = null,
    var coverImage: String? = null,
) {
    fun hasCoverImage() = !coverImage.isNullOrEmpty()
}
