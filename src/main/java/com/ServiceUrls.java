package com;

public class ServiceUrls {
	// Base URLs of the outside services the app names by host; each path is appended to them
	public static String _tmdbUrl = "https://api.themoviedb.org/3/";
	public static String _tmdbImageUrl = "https://image.tmdb.org/t/p/";
	public static String _weatherUrl = "https://wttr.in/";
	public static String _ipLookupUrl = "http://ip-api.com/";
}
