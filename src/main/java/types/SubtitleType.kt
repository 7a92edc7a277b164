/*
 * The two subtitle kinds, History and Follow.
 */
package types

enum class SubtitleType { History, Follow }
