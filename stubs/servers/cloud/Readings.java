// Part of the cloud server stand-in: the readings a unit has sent up to now, made once when the
// server is seeded from the unit's pattern in the data file (litres a day by weekday, the share of
// each hour, the pipe temperature, the weather, the monthly goal).
package cloud;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a unit's reading history from its "readings" pattern, if any, and stores it under
 * "generated", which of() returns (or an empty object). The generator walks 365 days up to now and
 * splits each day's litres over the hours by each hour's share of the 24 shares' sum. It keeps
 * hour rows for the last 8 days, minute rows for today up to the current minute, goal rows for the
 * last 31 days, and a month row at each month's end and today.
 */
class Readings {
    private static final int DAYS = 365;
    private static final int HOURS_DAYS = 8;

    static JSONObject of(JSONObject unit) {
        JSONObject readings = unit.optJSONObject("generated");
        return readings != null ? readings : new JSONObject();
    }

    static void generate(JSONObject unit) throws Exception {
        JSONObject pattern = unit.optJSONObject("readings");
        if (pattern == null) return;

        JSONArray weekdayLiters = pattern.getJSONArray("weekday_liters");
        JSONArray hourShare = pattern.getJSONArray("hour_share");
        double shares = 0;
        for (int h = 0; h < 24; h++) shares += hourShare.getDouble(h);
        int pipeC = pattern.getInt("pipe_temperature_c");
        JSONObject weather = pattern.getJSONObject("weather");
        int goalLiters = pattern.getInt("goal_liters");

        DateTime now = CloudServer.now(unit);
        DateTime today = now.withTimeAtStartOfDay();
        JSONArray minutes = new JSONArray(), hours = new JSONArray(), days = new JSONArray(), months = new JSONArray();
        JSONArray goalDays = new JSONArray(), goalMonths = new JSONArray();

        double monthFlow = 0;
        for (int d = DAYS - 1; d >= 0; d--) {
            DateTime day = today.minusDays(d);
            String da = CloudServer.DAY.print(day);
            // A little change over the year, so no two weeks are the same.
            double dayLiters = weekdayLiters.getDouble(day.getDayOfWeek() - 1) * (1 + 0.1 * Math.sin(day.getDayOfYear() / 9.0));
            int lastHour = d == 0 ? now.getHourOfDay() : 23;
            double dayFlow = 0;
            for (int h = 0; h <= lastHour; h++) {
                double hourFlow = round(dayLiters * hourShare.getDouble(h) / shares);
                dayFlow += hourFlow;
                if (d < HOURS_DAYS)
                    hours.put(new JSONObject().put("da", da).put("hr", h).put("fl", hourFlow).put("tp", pipeC + h % 3));
                for (int m = 0; d == 0 && m < 60 && (h < lastHour || m <= now.getMinuteOfHour()); m++)
                    minutes.put(new JSONObject().put("da", da).put("hr", h).put("mn", m).put("fl", round(hourFlow / 60))
                            .put("tp", pipeC + h % 3));
            }
            int swing = (int) Math.round(6 * Math.sin((day.getDayOfYear() - 110) / 58.0));
            JSONObject dayRow = new JSONObject().put("da", da).put("fl", (int) Math.round(dayFlow))
                    .put("lt", weather.getInt("lt") + swing).put("ht", weather.getInt("ht") + swing)
                    .put("at", weather.getInt("at") + swing).put("hm", weather.getInt("hm"));
            days.put(dayRow);
            monthFlow += dayFlow;

            if (d < 31) {
                double dayGoal = goalLiters / (double) day.dayOfMonth().getMaximumValue();
                goalDays.put(new JSONObject().put("da", da).put("fl", (int) Math.round(dayGoal))
                        .put("ol", dayFlow > dayGoal ? "Y" : "N").put("hu", dayFlow > 1.2 * dayGoal ? "Y" : "N")
                        .put("an", dayFlow > dayGoal ? "You used more water than your goal allows today."
                                : "You are within your water goal today."));
            }
            if (d == 0 || day.plusDays(1).getDayOfMonth() == 1) {
                String month = CloudServer.DAY.print(day.withDayOfMonth(1));
                months.put(new JSONObject(dayRow.toString()).put("da", month).put("fl", (int) Math.round(monthFlow)));
                goalMonths.put(new JSONObject().put("da", month).put("fl", goalLiters).put("pa", monthFlow <= goalLiters ? "Y" : "N")
                        .put("fb", monthFlow <= goalLiters ? "Well done: you stayed within your goal." :
                                "You went over your goal this month."));
                monthFlow = 0;
            }
        }
        unit.put("generated", new JSONObject().put("minutes", minutes).put("hours", hours).put("days", days)
                .put("months", months).put("goal_days", goalDays).put("goal_months", goalMonths));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
