/*
 * Stages of checking for and downloading a newer inspection app.
 */
package cn.prilero.limd.enums

enum class UpdateState {
    START,
    PROGRESS,
    SUCCESS,
    FAILURE
}
