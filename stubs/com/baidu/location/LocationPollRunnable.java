/*
 * Hands one location request to LocationClient.poll on whichever thread runs it.
 */
package com.baidu.location;

/**
 * One location request of LocationClient.
 */
class LocationPollRunnable implements Runnable {
    private final LocationClient client;

    LocationPollRunnable(LocationClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.poll();
    }
}
