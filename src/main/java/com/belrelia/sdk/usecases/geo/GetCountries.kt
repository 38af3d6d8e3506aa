/*
 * Answers at once from a built-in table, with no network call.
 */
package com.belrelia.sdk.usecases.geo

import com.belrelia.sdk.models.AXSCountry
import com.belrelia.sdk.models.AXSState
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import java.util.Locale

/** The countries a card's billing address may be in, with their states or provinces (by postal code). */
class GetCountries : SyncUseCase<GetCountries.Request, GetCountries.Response>() {
    class Request
    data class Response(val countries: List<AXSCountry>)

    /**
     * The list is rebuilt on every call. Each country's name comes from the default locale, and
     * each state code is used for both AXSState arguments; for example, "ON" gives AXSState("ON",
     * "ON").
     */
    override fun execute(request: Request) = UseCase.Result(Response(STATES.map { (country, states) ->
        AXSCountry(country, Locale("", country).displayCountry, states.split(",").map { AXSState(it, it) })
    }))

    companion object {
        // Order is kept as written: US first, then CA, each with a comma-separated list of codes.
        private val STATES = listOf(
            "US" to "AL,AK,AZ,AR,CA,CO,CT,DE,DC,FL,GA,HI,ID,IL,IN,IA,KS,KY,LA,ME,MD,MA,MI,MN,MS,MO,MT,NE,NV,NH,NJ,NM,NY,NC,ND,OH,OK,OR,PA,RI,SC,SD,TN,TX,UT,VT,VA,WA,WV,WI,WY",
            "CA" to "AB,BC,MB,NB,NL,NS,NT,NU,ON,PE,QC,SK,YT"
        )
    }
}
