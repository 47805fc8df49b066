// Stand-in for the Baidu map SDK's DrivingRouteLine (the SDK can't be had here): one driving route, its length in
// meters, its time in seconds and its steps, each with its way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    int distance;
    int duration;
    final List<DrivingStep> steps = new ArrayList<>();

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        int distance;
        int duration;
        String instructions;
        final List<LatLng> wayPoints = new ArrayList<>();

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public String getInstructions() {
            return instructions;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
