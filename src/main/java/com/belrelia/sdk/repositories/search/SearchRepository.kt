/*
 * Declares the two search calls, both returning an AXSCall that fails with AXSApiError.
 */
package com.belrelia.sdk.repositories.search

import com.belrelia.sdk.api.models.search.SearchByCategoryResult
import com.belrelia.sdk.api.models.search.SearchResultsResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.AXSSearchCategory

interface SearchRepository {
    /**
     * Category may be null but location is required, unlike searchSuggested.
     */
    fun searchByTerm(
        term: String,
        category: AXSSearchCategory?,
        page: Int,
        rows: Int,
        location: AXSLocation,
    ): AXSCall<SearchByCategoryResult, AXSApiError>

    /**
     * location defaults to null, so callers may pass only the term.
     */
    fun searchSuggested(
        term: String,
        location: AXSLocation? = null,
    ): AXSCall<SearchResultsResponse, AXSApiError>
}
