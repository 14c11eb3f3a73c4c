/*
 * Holds a team's founding, location, venue and capacity, and contact details, all as strings taken
 * straight from the reply.
 */
package com.quaderel.news.model;

/**
 * Base facts of a team.
 */
public class TeamInfoModel {
    public String founded;
    public String country;
    public String city;
    public String venue_name;
    public String venue_capacity;
    public String telephone;
    public String email;
    public String address;

    public TeamInfoModel() {
    }
}
