/*
 * Stages of the trust (pairing) step.
 */
package cn.prilero.limd.enums

enum class TrustState {
    START,
    PROGRESS,
    SUCCESS,
    FAILURE
}
