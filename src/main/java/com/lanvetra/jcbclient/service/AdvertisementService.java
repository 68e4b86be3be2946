/*
 * Declares no endpoints, so a Retrofit proxy of it exposes no calls.
 */
package com.lanvetra.jcbclient.service;

public interface AdvertisementService {
}
