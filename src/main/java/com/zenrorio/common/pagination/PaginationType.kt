package com.zenrorio.common.pagination

/**
 * Kind of items a paginated row loads on its next page; it decides how the loaded items are mapped.
 */
enum class PaginationType {
    PERSONS
}
