package com.fenvozo.livestore.models;

/**
 * Details of one movie, kept by the movie info screen.
 */
public class MovieInfoResponse {
}
