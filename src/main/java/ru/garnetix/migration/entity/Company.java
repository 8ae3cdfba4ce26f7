/*
 * Holds a company as Gson reads it from the server, with nested static classes for its images,
 * background, titles, client info and bonus. It is parcelled through JsonParcelable as that same
 * JSON, and its CREATOR adds the marker back after reading. addRating and removeRating keep rating
 * and ratingCount in step as reviews come and go. The other setters only assign a field.
 */
package ru.garnetix.migration.entity;

import android.os.Parcel;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer;
import ru.garnetix.model.Link;

/**
 * A company (a salon or an individual worker) in the server's JSON form. vip and isVip are one
 * flag. rating is the average of rating_count review ratings. The map marker is not part of the
 * JSON: CompanyDeserializer makes it, and unparcelling makes it again from lat/lng.
 */
public class Company extends JsonParcelable {
    private int id;
    private String name;
    @SerializedName("address")
    private String addressString;
    private Images images;
    private Background background;
    @SerializedName("schedule")
    private String scheduleString;
    @SerializedName("schedule_today")
    private String singleSchedule;
    @SerializedName("is_worker")
    private boolean worker;
    @SerializedName("worker_id")
    private int workerID;
    private ArrayList<Link> links;
    private boolean vip;
    private String description;
    private Titles titles;
    private Currency currency;
    private float rating;
    @SerializedName("rating_count")
    private int ratingCount;
    @SerializedName("client_info")
    private ClientInfo clientInfo;
    @SerializedName("is_favorites")
    private boolean favorites;
    private ArrayList<String> phones;
    @SerializedName("link")
    private String companyLink;
    @SerializedName("category_names")
    private String categories;
    private double lat;
    private double lng;
    /**
     * Transient, so Gson skips it both when reading the server's JSON and when writing the parcel.
     * It stays null until CompanyDeserializer, CREATOR or setMarker fills it.
     */
    private transient MarkerOptions marker;

    public static final JsonParcelable.Creator<Company> CREATOR = new JsonParcelable.Creator<Company>(Company.class) {
        @Override
        public Company createFromParcel(Parcel source) {
            // The superclass creator reads the JSON back, which restores lat, lng and vip but no
            // marker.
            Company company = super.createFromParcel(source);
            company.marker = CompanyDeserializer.marker(company);
            return company;
        }
    };

    public int getId() { return id; }

    public String getName() { return name; }

    /**
     * Returns the same name as getName.
     */
    public String getCompanyName() { return name; }

    public String getAddressString() { return addressString; }

    public Images getImages() { return images; }

    public Background getBackground() { return background; }

    public String getScheduleString() { return scheduleString; }

    public String getSingleSchedule() { return singleSchedule; }

    public boolean isWorker() { return worker; }

    public int getWorkerID() { return workerID; }

    public ArrayList<Link> getLinks() { return links; }

    public void setLinks(ArrayList<Link> links) { this.links = links; }

    public boolean getVip() { return vip; }

    public boolean isVip() { return vip; }

    /**
     * Only the flag changes; an existing marker keeps the icon it was built with until
     * CompanyDeserializer.marker runs again.
     */
    public void setVip(boolean vip) { this.vip = vip; }

    public String getDescription() { return description; }

    public Titles getTitles() { return titles; }

    public Currency getCurrency() { return currency; }

    public float getRating() { return rating; }

    /** Adds one review's rating to the average. */
    public void addRating(int value) {
        // The arithmetic is in float. With a rating of 4.0 over 3 ratings, adding 5 gives (12 + 5)
        // / 4 = 4.25 and a count of 4. From a count of 0, the rating becomes the value itself.
        rating = (rating * ratingCount + value) / (ratingCount + 1);
        ratingCount++;
    }

    /** Takes one review's rating out of the average; with no ratings left it is 0. */
    public void removeRating(int value) {
        // With a rating of 4.25 over 4 ratings, removing 5 gives rest 3 and (17 - 5) / 3 = 4.0.
        // From a count of 1, rest is 0, so the rating and the count both become 0. From a count of
        // 0, rest is -1 and Math.max keeps the count at 0.
        int rest = ratingCount - 1;
        rating = rest > 0 ? (rating * ratingCount - value) / rest : 0;
        ratingCount = Math.max(rest, 0);
    }

    public ClientInfo getClientInfo() { return clientInfo; }

    public boolean isFavorites() { return favorites; }

    /**
     * Changes only this object; nothing is sent to the server here.
     */
    public void setFavorites(boolean favorites) { this.favorites = favorites; }

    public ArrayList<String> getPhones() { return phones; }

    public String getCompanyLink() { return companyLink; }

    public String getCategories() { return categories; }

    public double getLat() { return lat; }

    public double getLng() { return lng; }

    public MarkerOptions getMarker() { return marker; }

    public void setMarker(MarkerOptions marker) { this.marker = marker; }

    public static class Images {
        @SerializedName("big")
        private String bigImage;
        @SerializedName("small")
        private String smallImage;

        public String getBigImage() { return bigImage; }

        public String getSmallImage() { return smallImage; }
    }

    public static class Background {
        private String big;

        public String getBig() { return big; }
    }

    /** The company's own headings of its workers, services and group services widgets. */
    public static class Titles {
        private String resources;
        private String services;
        private String groups;

        public String getResources() { return resources; }

        public String getServices() { return services; }

        public String getGroups() { return groups; }
    }

    /** The signed-in client's money balance and bonus account at this company. */
    public static class ClientInfo {
        /**
         * The client's own balance, kept apart from the bonus account's balance in Bonus.
         */
        private double balance;
        private Bonus bonus;

        public double getBalance() { return balance; }

        public Bonus getBonus() { return bonus; }
    }

    public static class Bonus {
        private double balance;
        private int cashback;

        public double getBalance() { return balance; }

        public int getCashback() { return cashback; }
    }
}
