/*
 * Checks the exact URLs that the Queries builders return for given arguments, for the stored token
 * and for the garnetix.api system property. Three bases come from that property: host plus legacy,
 * host plus garnetix, and the bare host for chat and login paths. The tests set signed-out results
 * beside signed-in ones, zero ids beside non-zero ones, array parameters that repeat their key
 * once per value, and URL-encoded text. Tests that need a token call signIn() first, after which
 * the builders append token=$TOKEN.
 */
package ru.garnetix.http

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.garnetix.AppTestBase
import ru.garnetix.migration.entity.Entry
import ru.garnetix.migration.entity.MultiEntry
import ru.garnetix.migration.entity.Service
import ru.garnetix.model.Filter
import ru.garnetix.model.SimpleItem
import ru.garnetix.preferences.Preferences

/** The URL builders' rules as their comments state them; Preferences needs the app, not a screen. */
class QueriesTest : AppTestBase() {

    /**
     * A getter, so each use reads the property afresh and follows any value a test sets.
     */
    private val host get() = System.getProperty("garnetix.api")
    private val l get() = "$host/legacy/"
    private val g get() = "$host/garnetix/"
    /**
     * The expected URLs show each Service's first value as its service[] id and its second as its
     * time, so service[]=5 goes with time 30.
     */
    private val services = arrayListOf(Service(5, 30), Service(9, 60))

    @Test
    fun buildersUseTheirBaseFromTheApiProperty() {
        System.setProperty("garnetix.api", "http://h")
        assertEquals("http://h/legacy/city/list/?city_type=int", Queries.getCityList())
        assertEquals("http://h/garnetix/country/list/", Queries.getCountries())
        // Chat and login paths sit directly on the host, under neither legacy nor garnetix.
        assertEquals("http://h/chat/dialog/create/", Queries.createDialog())
        assertEquals("http://h/login/dialog/favorite/", Queries.addFavourite())
    }

    @Test
    fun tokenIsLeftOutOrSentAsNullAsEachCommentSays() {
        val filter = Filter()
        // When signed out, some builders leave the token out and others write the literal
        // token=null.
        Preferences.getInstance().token = null
        // Without a token this path ends in a slash; the signed-in form below has none before
        // ?token.
        assertEquals("${l}v1/company/info/", Queries.companyData())
        assertEquals("${l}company/7/masters/", Queries.getBSWorkers(7))
        assertEquals("${l}company/master/5", Queries.getMasterInfo(5, null))
        assertEquals("${l}reviews/list/3?limit=10&offset=20", Queries.getReviews(3, 10, 20))
        assertEquals("${g}city/change/2", Queries.changeCity(2))
        assertEquals("${l}home/info", Queries.dashboard())
        // With no checked country code stored, country is written as the literal null.
        assertEquals("${l}v2/company/list/?city_id=1&limit=50&offset=0&sort=rating&country=null",
            Queries.companies(SimpleItem(1, "Moscow"), 50, 0, filter, null))
        assertEquals("${l}reviews/save/?token=null", Queries.addReview())
        // A MultiEntry with no entries and one empty service list adds nothing but company=0 and
        // the token.
        assertEquals("${l}record/getdays/?company=0&token=null",
            Queries.getDates(MultiEntry(null, arrayListOf(), arrayListOf(arrayListOf())), 0, 0))

        // From here each builder appends token=$TOKEN as its last parameter, after ? or & as the
        // URL needs.
        signIn()
        assertEquals("${l}v1/company/info?token=$TOKEN", Queries.companyData())
        assertEquals("${l}company/7/masters/?token=$TOKEN", Queries.getBSWorkers(7))
        // getMasterInfo is handed the token as an argument, null above and TOKEN here.
        assertEquals("${l}company/master/5?token=$TOKEN", Queries.getMasterInfo(5, TOKEN))
        assertEquals("${l}reviews/list/3?limit=10&offset=20&token=$TOKEN", Queries.getReviews(3, 10, 20))
        assertEquals("${g}city/change/2?token=$TOKEN", Queries.changeCity(2))
        assertEquals("${l}home/info?token=$TOKEN", Queries.dashboard())
        assertEquals("${l}v2/company/list/?city_id=1&limit=50&offset=0&sort=rating&country=null&token=$TOKEN",
            Queries.companies(SimpleItem(1, "Moscow"), 50, 0, filter, TOKEN))
        assertEquals("${l}reviews/save/?token=$TOKEN", Queries.addReview())
    }

    @Test
    fun arrayValuesRepeatTheirKeyAndZeroIdsAreLeftOut() {
        val day = "2024-05-04"
        // Master 0 and share 0 are left out, so only company, date and the two service ids remain.
        assertEquals("${l}v1/record/gettimeslist/?company=1&date=$day&service[]=5&service[]=9",
            Queries.getWorkersSchedule(day, Entry(4, services), 1, 0, 0))
        // With master 4 and share 8 both are written, and the services' times follow as repeated
        // sinfo[][time] keys, 30 then 60.
        assertEquals("${l}v1/record/gettimeslist/?company=1&date=$day&master=4&service[]=5&service[]=9&share=8" +
                "&sinfo[][time]=30&sinfo[][time]=60", Queries.getWorkersSchedule(day, Entry(4, services, 77), 1, 4, 8))
        signIn()
        // getDates names the entry's master and services, and puts the times under info[][time]
        // rather than sinfo.
        assertEquals("${l}record/getdays/?company=0&master=4&service[]=5&service[]=9&info[][time]=30&info[][time]=60" +
                "&token=$TOKEN", Queries.getDates(MultiEntry(null, arrayListOf(Entry(4, services, 77)), arrayListOf(services)), 4, 0))
        // Each list value repeats its key with [], in list order.
        assertEquals("${g}groupbooking/place_list/?company=1&booking[]=a&booking[]=b", Queries.placeList(1, listOf("a", "b")))
        // With no month, no date and no weekend flag, only the day_part[] values and the service
        // are written.
        assertEquals("${g}groupbooking/booking_list/?company=1&day_part[]=morning&day_part[]=evening&service=3",
            Queries.getServiceBookings(1, null, null, arrayListOf("morning", "evening"), false, "3"))
    }

    @Test
    fun cityNamesAreUrlEncodedAndListSpacesBecomePlus() {
        // Form encoding: a space becomes +, & becomes %26, and ã becomes its UTF-8 bytes %C3%A3.
        assertEquals("${l}city/search/?city=S%C3%A3o+Paulo+%26+Co&country=BR&limit=1&offset=0",
            Queries.searchCity("São Paulo & Co", "BR"))
        // Non-Latin letters are percent-encoded byte by byte in UTF-8.
        assertEquals("${l}city/check/?city=%D0%9A%D0%B0%D0%B7%D0%B0%D0%BD%D1%8C&country=RU", Queries.validateCity("Казань", "RU"))
        // The country parameter comes from this preference, not from the city item.
        Preferences.getInstance().checkedCountryCode = "RU"
        // The sort type and the token go through the same encoding, so both of their spaces become
        // +.
        assertEquals("${l}v2/company/list/?city_id=3&limit=20&offset=40&sort=by+name&country=RU&token=a+b",
            Queries.companies(SimpleItem(3, "Kazan"), 20, 40, Filter().apply { sortType = "by name" }, "a b"))
    }

    @Test
    fun weekendIsDays6And7AndPagingIsAlwaysSent() {
        // A true weekend flag adds day_number[]=6 and day_number[]=7, and a null service is
        // written as service=null.
        assertEquals("${g}groupbooking/booking_list/?company=1&month=2024-05&date=2024-05-04" +
                "&day_number[]=6&day_number[]=7&service=null", Queries.getServiceBookings(1, "2024-05", "2024-05-04", null, true, null))
        // limit and offset are sent even with no weekend flag and no filters.
        assertEquals("${g}groupbooking/service_list/?company=1&date=2024-05-04&limit=20&offset=40",
            Queries.getGroupServiceList(1, null, "2024-05-04", null, false, 20, 40))
        // offset=0 is still written, and here the weekend days come after the paging parameters.
        assertEquals("${g}groupbooking/service_list/?company=1&limit=20&offset=0&day_number[]=6&day_number[]=7",
            Queries.getGroupServiceList(1, null, null, null, true, 20, 0))
        // getPastRecords takes the token first and adds past=1 and v=3 after the paging values.
        assertEquals("${g}user/bookings/?token=t&past=1&offset=10&limit=5&v=3", Queries.getPastRecords("t", 10, 5))
        // Company 0 is left out; the next line's 4 adds company=4.
        assertEquals("${g}shares/list/?limit=10&offset=20&city=1", Queries.getCompaigns(10, 20, 0, 1))
        assertEquals("${g}shares/list/?limit=10&offset=20&city=1&company=4", Queries.getCompaigns(10, 20, 4, 1))
    }

    @Test
    fun dialogIsFoundByIdOrByCompanyAndUserWithIndependentFlags() {
        signIn()
        // Every dialog URL carries the token right after the path.
        val c = "$host/chat/dialog/get/?token=$TOKEN"
        // A non-zero dialog id is used alone, without company, user, concept or role; the fifth
        // argument, true, adds messages=1.
        assertEquals("$c&dialog=9&messages=1", Queries.getDialogData(3, 9, 5, false, true, false))
        // With dialog 0 the company and the user name the dialog, with concept=support and
        // role=user; the fourth flag adds users=1 and the sixth msg=1.
        assertEquals("$c&company=3&user=5&concept=support&role=user&users=1&msg=1", Queries.getDialogData(3, 0, 5, true, false, true))
        // User 0 with every flag off leaves only company, concept and role.
        assertEquals("$c&company=3&concept=support&role=user", Queries.getDialogData(3, 0, 0, false, false, false))
    }
}
