/*
 * Holds the base address that RetrofitFactory resolves for every service it builds.
 */
package com.calsario;

public class ApiConfig {
    public static String BASE_URL = "https://stats.example";
}
