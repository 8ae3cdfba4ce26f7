/*
 * Builds request URL strings for the app's JSON endpoints. Each public static method starts from
 * one of the base addresses on Api.INSTANCE (legacy, garnetix, chat or login), appends a path,
 * then appends query parameters. Most methods read the session token from
 * Preferences.getInstance() when called; a few take it as an argument, and some add it only when
 * it is non-null. Nothing is cached between calls, so the methods can be called in any order.
 * Repeated list values use the name[]= form, once per element and in list order.
 */
package ru.garnetix.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.garnetix.migration.data.Api;
import ru.garnetix.migration.entity.Entry;
import ru.garnetix.migration.entity.MultiEntry;
import ru.garnetix.migration.entity.Service;
import ru.garnetix.model.Filter;
import ru.garnetix.model.SimpleItem;
import ru.garnetix.preferences.Preferences;

/**
 * This is a convenience class for getting Urls for json requests.
 */
public final class Queries {

    /**
     * SPACE is passed to String.replaceAll as a regular expression, and a lone space has no
     * special meaning there, so every space in the URL is matched.
     */
    private static final String SPACE = " ";
    private static final String PLUS = "+";

    /**
     * The private constructor stops outside code from creating instances, since every helper is
     * static.
     */
    private Queries() {
    }

    /**
     * city and filter must be non-null because their getters are called directly. count becomes
     * limit and start becomes offset. The country comes from the current Preferences rather than
     * from a parameter.
     */
    public static String companies(SimpleItem city, int count, int start,
                                   Filter filter, String token) {
        StringBuilder builder = new StringBuilder(Api.INSTANCE.getLegacy()
                + "v2/company/list/?city_id=" + city.getId() + "&limit=" + count +
                "&offset=" + start + "&sort=" + filter.getSortType() + "&country=" + Preferences.getInstance().getCheckedCountryCode());
        // The token parameter is optional; when it is null the URL ends at the country parameter.
        if (token != null) {
            builder.append("&token=");
            builder.append(token);
        }

        // Spaces anywhere in the built URL become plus signs, including any in the sort type,
        // country code or token. No other character is escaped.
        return builder.toString().replaceAll(SPACE, PLUS);
    }


    public static String companyData() {
        // With no stored token the plain info path is returned; otherwise the token is appended as
        // the only query parameter.
        if (Preferences.getInstance().getToken() == null) {
            return Api.INSTANCE.getLegacy() + "v1/company/info/";
        }
        return Api.INSTANCE.getLegacy() + "v1/company/info?token="
                + Preferences.getInstance().getToken();
    }

    /*
      Получение сотрудников, оказывающих услуги в конкретной компании
     */
    public static String getBSWorkers(int companyId) {
        String url = Api.INSTANCE.getLegacy() + "company/" + companyId + "/masters/";
        // The token is added with "?" because the masters path has no query yet. It is left out
        // entirely when no token is stored.
        if (Preferences.getInstance().getToken() != null) {
            url += "?token=" + Preferences.getInstance().getToken();
        }
        return url;
    }

    /**
     * Unlike most methods here, the token comes from the caller, and a null token yields a URL
     * with no query at all.
     */
    public static String getMasterInfo(int masterId, String token) {
        StringBuilder string = new StringBuilder(Api.INSTANCE.getLegacy() +
                "company/master/" + masterId);
        if (token != null) {
            string.append("?token=")
                    .append(token);
        }
        return string.toString();
    }

    public static String getUserRecords(String token, int offset, int count) {
        // Upcoming bookings are paged with offset and limit on the garnetix base, and the token is
        // required in the URL.
        return Api.INSTANCE.getGarnetix() + "user/bookings/?token=" + token +
                "&offset=" + offset + "&limit=" + count + "&v=3";
    }

    public static String getDistrictsByCity() {
        String url = Api.INSTANCE.getLegacy() + "v2/city/data/";
        return url.replaceAll(SPACE, PLUS);
    }

    public static String getPastRecords(String token, int offset, int count) {
        // Same endpoint and paging as getUserRecords; the extra past=1 flag is the only difference
        // between the two lists.
        return Api.INSTANCE.getGarnetix() + "user/bookings/?token=" + token + "&past=1" +
                "&offset=" + offset + "&limit=" + count + "&v=3";
    }

    /**
     * Add BeautyShop to user's list of favorites, indicating token
     */
    public static String addBeautyShopToFavorites(String token, int id) {
        // Pairs with removeBSFromFavorites: both send the company id and the caller's token, and
        // only the bind/unbind path differs.
        return Api.INSTANCE.getLegacy() + "user/bind/?company=" + id + "&token=" + token;
    }

    /**
     * Remove BS from user's list of favorites, indicating token
     */
    public static String removeBSFromFavorites(String token, int id) {
        return Api.INSTANCE.getLegacy() + "user/unbind/?company=" + id + "&token=" + token;

    }

    /**
     * entry and its service list must be non-null. A masterId or shareId of 0 means "not set", so
     * that parameter is left out. For example, company 3, master 0, services with ids 5 and 7,
     * share 0 and entry id 0 give "?company=3&date=D&service[]=5&service[]=7".
     */
    public static String getWorkersSchedule(String dateTime, Entry entry, int companyId,
                                            int masterId, int shareId) {
        StringBuilder queryBuilder = new StringBuilder(Api.INSTANCE.getLegacy()
                + "v1/record/gettimeslist/?company=" + companyId + "&date=" + dateTime);
        ArrayList<Service> services = entry.getServices();

        if (masterId != 0) {
            queryBuilder.append("&master=")
                    .append(masterId);
        }

        if (!services.isEmpty()) {
            // One service[] pair is appended per service, in list order; an empty list adds
            // nothing.
            for (Service service : services) {
                queryBuilder.append("&service[]=")
                        .append(service.getId());
            }
        }

        if (shareId != 0) {
            queryBuilder.append("&share=")
                    .append(shareId);
        }

        // An existing entry also sends the time of each of its services
        if (entry.getId() != 0) {
            // The times follow in the same order as the service[] ids appended above, one sinfo
            // entry per service.
            for (Service service : services) {
                queryBuilder.append("&sinfo[][time]=")
                        .append(service.getTime());
            }
        }

        return queryBuilder.toString();
    }

    public static String getDates(MultiEntry entry, int masterId, int shareId) {
        // Only position 0 of the multi-entry is used for the whole query. getEntryAt may return
        // null, which the later firstEntry check allows for.
        Entry firstEntry = entry.getEntryAt(0);
        // A missing company gives company=0 instead of throwing.
        int companyId = entry.getCompany() != null ? entry.getCompany().getId() : 0;

        StringBuilder queryBuilder = new StringBuilder(
                Api.INSTANCE.getLegacy() +
                        "record/getdays/" + "?company=" + companyId);
        if (masterId != 0) {
            queryBuilder.append("&master=")
                    .append(masterId);
        }
        // The services are taken from position 0 regardless of firstEntry, so the service[] ids are
        // sent even when firstEntry is null.
        ArrayList<Service> services = entry.getServicesAt(0);
        if (!services.isEmpty()) {
            for (Service service : services) {
                queryBuilder.append("&service[]=")
                        .append(service.getId());
            }
        }

        if (shareId != 0) {
            queryBuilder.append("&share=")
                    .append(shareId);
        }

        // Times are sent only when the first entry exists and has a nonzero id. The key here is
        // info[][time], whereas getWorkersSchedule uses sinfo[][time].
        if (firstEntry != null) {
            if (firstEntry.getId() != 0) {
                for (Service service : services) {
                    queryBuilder.append("&info[][time]=")
                            .append(service.getTime());
                }
            }
        }
        // The stored token is appended as the last parameter without a null check.
        queryBuilder.append("&token=").append(Preferences.getInstance().getToken());

        return queryBuilder.toString();
    }


    public static String removeEntryNew(long recordId, String token) {
        // The record id is a long and goes to the garnetix base, while most other record paths use
        // the legacy base.
        return Api.INSTANCE.getGarnetix() + "booking/remove/?id=" + recordId + "&token=" + token;
    }

    public static String getCityList() {
        return Api.INSTANCE.getLegacy() + "city/list/?city_type=int";
    }

    /**
     * Lets the user input a city name instead of determining
     * the city from the geo position.
     *
     * @param name : city name, URL-encoded here
     */
    public static String searchCity(final String name, final String country) {
        // Only the name goes through encode; the country is appended as given. limit=1 and
        // offset=0 ask for a single result.
        return Api.INSTANCE.getLegacy() +
                "city/search/?city=" + encode(name) + "&country=" + country + "&limit=1&offset=0";
    }

    /**
     * @param id      of the bs, which reviews we want to obtain
     * @param size    maximum number of reviews per request
     * @param offset  offset of the reviews to fetch
     */
    public static String getReviews(int id, int size, int offset) {
        // For example, size 10 with offset 20 asks for reviews 21 to 30.
        // The token uses "&" because the URL already has a "?".
        String url = Api.INSTANCE.getLegacy() +
                "reviews/list/" + id + "?limit=" + size + "&offset=" + offset;
        // The token is added with "&" and only when one is stored, so guest users can still fetch
        // reviews.
        if (Preferences.getInstance().getToken() != null) {
            url += "&token=" + Preferences.getInstance().getToken();
        }
        return url;
    }

    public static String addReview() {
        // The review body is not part of the URL; only the stored token is appended.
        return Api.INSTANCE.getLegacy() + "reviews/save/?token=" + Preferences.getInstance().getToken();
    }

    public static String removeReview(int reviewId) {
        // The review id is part of the path, before the trailing slash and token.
        return Api.INSTANCE.getLegacy() + "reviews/remove/" + reviewId + "/?token=" + Preferences.getInstance().getToken();
    }

    /*
        Получение информации о записи
     */
    public static String getEntry(long id) {
        // The token comes before the record id. service_type=array is a fixed parameter sent with
        // every call.
        return Api.INSTANCE.getLegacy() + "user/record/?token=" + Preferences.getInstance().getToken() + "&id=" + id + "&service_type=array";
    }

    /*
Получение списка стран с их идентификаторами
 */
    public static String getCountries() {
        // Countries are requested without a token, so the list is available before login.
        return Api.INSTANCE.getGarnetix() + "country/list/";
    }

    public static String validateCity(final String name, final String country) {
        // Builds the same query as searchCity but on the check path, with no limit or offset. The
        // name is encoded and the country is not.
        return Api.INSTANCE.getLegacy() +
                "city/check/?city=" + encode(name) + "&country=" + country;
    }

    public static String updateEntry(long recordId, long serviceId,
                                     String datePart, String timePart, int masterId) {
        // serviceId is sent as reservation_id. datePart and timePart are appended as given, so the
        // caller must supply them already formatted for a URL.
        return Api.INSTANCE.getLegacy()
                + "record/update/?" +
                "record_id=" + recordId +
                "&reservation_id=" + serviceId +
                "&date=" + datePart +
                "&master_id=" + masterId +
                "&time=" + timePart +
                "&token=" + Preferences.getInstance().getToken();
    }

    public static String getDialogData(int companyId, int dialogId, int userId, boolean isFirst, boolean withMessages, boolean withMessage) {
        // The stored token always leads the query, followed by the other parameters.
        String url = Api.INSTANCE.getChat() +
                "dialog/get/?token=" + Preferences.getInstance().getToken();
        // A nonzero dialogId selects an existing dialog. Otherwise the dialog is identified by
        // company plus an optional user, with fixed concept=support and role=user. For example,
        // dialog 0, company 12, user 0 and only withMessages set give
        // "&company=12&concept=support&role=user&messages=1".
        if (dialogId != 0) {
            url += "&dialog=" + dialogId;
        } else {
            url += "&company=" + companyId;
            if (userId != 0) {
                url += "&user=" + userId;
            }
            url += "&concept=support";
            url += "&role=user";
        }
        // The three flags are independent and are appended in the order messages, users, msg.
        if (withMessages) {
            url += "&messages=1";
        }
        if (isFirst) {
            url += "&users=1";
        }
        if (withMessage) {
            url += "&msg=1";
        }
        return url;
    }

    public static String getPastMessages(int dialogId, int msgId) {
        // last carries msgId to mark where the older page starts; no token is put in this URL.
        return Api.INSTANCE.getChat() +
                "dialog/messages/?v=2&dialog=" + dialogId + "&last=" + msgId;
    }

    public static String sendMessage() {
        // The send, read, get, notify, readers and remove chat paths below carry no token in the
        // URL itself.
        return Api.INSTANCE.getChat() + "dialog/message/";
    }

    public static String readMessages() {
        return Api.INSTANCE.getChat() + "dialog/read/";
    }

    public static String getSingleMessage(long messageId) {
        return Api.INSTANCE.getChat() + "message/get/?id=" + messageId;
    }

    public static String changeNotify(int dialogId) {
        return Api.INSTANCE.getChat() + "dialog/notify/?dialog=" + dialogId;
    }

    public static String getMessageInfo(long messageId) {
        return Api.INSTANCE.getChat() + "message/readers/?id=" + messageId;
    }

    public static String removeMessage(long id) {
        return Api.INSTANCE.getChat() + "message/remove/?v=2&id=" + id;
    }

    public static String exitDialog(int companyId, int dialogId) {
        // Both company and dialog are sent together with the stored token.
        return Api.INSTANCE.getChat() +
                "dialog/exit/?token=" + Preferences.getInstance().getToken() + "&company=" + companyId + "&dialog=" + dialogId;
    }

    public static String addFavourite() {
        return Api.INSTANCE.getLogin() +
                "dialog/favorite/";
    }

    public static String createDialog() {
        return Api.INSTANCE.getChat() +
                "dialog/create/";
    }

    public static String clearArchive() {
        return Api.INSTANCE.getLegacy() +
                "user/archive_clear/?token=" + Preferences.getInstance().getToken();
    }

    public static String servicesInfo() {
        return Api.INSTANCE.getLegacy()
                + "service/masters_on_services/?token=" + Preferences.getInstance().getToken();
    }

    //Для записи нескольких услуг
    public static String getMultiDates() {
        return Api.INSTANCE.getLegacy() +
                "record/multi_gettimeslist/?token=" + Preferences.getInstance().getToken();
    }

    public static String megaReservation(int companyId) {
        // Reservation uses the garnetix base and v=3, while the confirm and cancel steps below use
        // legacy paths with only the token.
        return Api.INSTANCE
                .getGarnetix() + "record/reservation/?token=" + Preferences.getInstance().getToken() + "&company=" + companyId + "&v=3";
    }

    public static String megaConfirmReservation() {
        return Api.INSTANCE
                .getLegacy() + "record/multi_reservation_confirm/?token=" + Preferences.getInstance().getToken();
    }

    public static String megaCancelReservation() {
        return Api.INSTANCE
                .getLegacy() + "record/multi_reservation_cancel/?token=" + Preferences.getInstance().getToken();
    }

    public static String megaEditReservation(int companyId, long recordId) {
        // The URL carries the stored token and company only; recordId does not appear in it.
        return Api.INSTANCE
                .getGarnetix() + "record/edit/?token=" + Preferences.getInstance().getToken() + "&company=" + companyId;
    }

    public static String getVersion(int versionCode) {
        // The version code is sent together with fixed device and app values.
        return Api.INSTANCE
                .getLegacy() + "office/beauty/version?version=" + versionCode + "&device=android" + "&app=garnetix.westudio";
    }

    // Typing notification for a dialog
    public static String writing(int dialogId) {
        // Only the dialog id and the stored token are sent.
        return Api.INSTANCE.getChat() +
                "dialog/writing/?dialog=" + dialogId + "&token=" + Preferences.getInstance().getToken();
    }

    public static String getCompaigns(int count, int offset, int companyId, int cityId) {
        // count becomes limit and the city is always sent. A companyId of 0 leaves out the company
        // filter, so campaigns for the whole city are listed.
        String url = Api.INSTANCE.getGarnetix() + "shares/list/?limit=" + count + "&offset=" + offset + "&city="
                + cityId;

        if(companyId != 0) {
            url += "&company=" +companyId;
        }
        return url;
    }

    public static String discountInfo(int discountId) {
        // The discount id is part of the path, and no token or query string is added.
        return Api.INSTANCE.getGarnetix() + "shares/view/" + discountId;
    }

    public static String serviceInfo() {
        return Api.INSTANCE.getLegacy() +"v1/service/info/";
    }

    public static String dashboard() {
        // Same pattern as companyData: the token is added only when one is stored.
        if(Preferences.getInstance().getToken() == null) {
          return Api.INSTANCE.getLegacy() + "home/info";
        }
        return Api.INSTANCE.getLegacy() + "home/info?token="
                + Preferences.getInstance().getToken();
    }

    public static String examples() {
        if(Preferences.getInstance().getToken() == null) {
            return Api.INSTANCE.getLegacy() + "examples/list";
        }
        return Api.INSTANCE.getLegacy() + "examples/list?token="
                + Preferences.getInstance().getToken();
    }

    public static String like() {
        // Unlike examples(), the token is appended without a null check.
        return Api.INSTANCE.getLegacy() + "examples/favorite?token="
                + Preferences.getInstance().getToken();
    }

    /**
     * Смена города
     */
    public static String changeCity(int cityId) {
        String url = Api.INSTANCE.getGarnetix() + "city/change/" + cityId;
        String token = Preferences.getInstance().getToken();
        // The city id is part of the path, so the optional token starts the query with "?".
        if (token != null)
            url += "?token=" + token;
        return url;
    }

    /**
     * URL-encodes the input with java.net.URLEncoder; returns it unchanged on failure
     */
    private static String encode(final String input) {
        String urlString = input;
        try {
            // URLEncoder applies form encoding, so a space becomes "+" and characters such as "&",
            // "=" and "?" are percent-escaped and cannot split the query.
            urlString = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlString;
    }

    public static String placeList(int companyId,List<String> bookedServices) {
        StringBuilder url = new StringBuilder(Api.INSTANCE.getGarnetix());
        url.append("groupbooking/place_list/?company=");
        url.append(companyId);
        // One booking[] pair is added per string, in list order and unencoded. bookedServices must
        // be non-null.
        for (String booking : bookedServices) {
            url.append("&booking[]=");
            url.append(booking);
        }
        return url.toString();
    }

    public static String getServiceBookings(int companyId,String month,String date,ArrayList<String> dayPart, boolean isWeekend, String serviceId) {
        StringBuilder url = new StringBuilder(Api.INSTANCE.getGarnetix());
        url.append("groupbooking/booking_list/?company=");
        url.append(companyId);
        // month, date and dayPart are each optional and left out when null; service is always
        // appended last.
        if(month != null) {
            url.append("&month=");
            url.append(month);
        }
        if(date != null) {
            url.append("&date=");
            url.append(date);
        }
        if(dayPart != null) {
            for (String day : dayPart) {
                url.append("&day_part[]=");
                url.append(day);
            }
        }
        // The weekend filter adds two fixed day numbers, giving "&day_number[]=6&day_number[]=7".
        if(isWeekend) {
            url.append("&day_number[]=");
            url.append(6);
            url.append("&day_number[]=");
            url.append(7);
        }
        url.append("&service=");
        url.append(serviceId);
        return url.toString();
    }

    /**
     * Uses the same month, date, day-part and weekend filters as getServiceBookings, adds paging,
     * and has no service parameter.
     */
    public static String getGroupServiceList(int companyId, String month, String date, ArrayList<String> dayParts,
                                             boolean isWeekend,int limit,int offset) {
        StringBuilder url = new StringBuilder(Api.INSTANCE.getGarnetix());
        url.append("groupbooking/service_list/?company=");
        url.append(companyId);
        if(month != null) {
            url.append("&month=");
            url.append(month);
        }
        if(date != null) {
            url.append("&date=");
            url.append(date);
        }
        if(dayParts != null) {
            for (String day : dayParts) {
                url.append("&day_part[]=");
                url.append(day);
            }
        }
        url.append("&limit=");
        url.append(limit);
        url.append("&offset=");
        url.append(offset);
        // The weekend day numbers come after limit and offset here, whereas getServiceBookings
        // appends them before service.
        if(isWeekend) {
            url.append("&day_number[]=");
            url.append(6);
            url.append("&day_number[]=");
            url.append(7);
        }
        return url.toString();
    }

    public static String confirmGroupBooking(int companyId) {
        // Only the company id goes in the URL; no token is appended.
        return Api.INSTANCE.getGarnetix()+"groupbooking/confirm/?company="+companyId;
    }

}
