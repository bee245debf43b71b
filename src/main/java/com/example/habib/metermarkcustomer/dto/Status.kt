/*
 * Models a request's progress, with an optional message defaulting to null.
 */
package com.example.habib.metermarkcustomer.dto

enum class Status { LOADING, SUCCESS, FAILED }

data class StatusResponse(val status: Status, val message: String? = null)
