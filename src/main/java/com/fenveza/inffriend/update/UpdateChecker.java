/*
 * Checks for a newer plugin release off the main server thread. checkAsync schedules an async task
 * that calls fetch, which sends a GET to the given URL and reads the first two lines of the body
 * as latest version and optional link. The trimmed version is compared with the plugin's own
 * version ignoring case. Any difference, not only a higher version, logs a warning banner, while a
 * match logs an info line. Exceptions inside the task are caught and logged as warnings.
 */
package com.fenveza.inffriend.update;

import com.fenveza.inffriend.InfFriendPlugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;

public final class UpdateChecker
{
    private UpdateChecker() {}

    public static void checkAsync(final InfFriendPlugin plugin, final String urlString)
    {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable()
        {
            public void run()
            {
                try
                {
                    Result res = fetch(urlString);
                    // fetch returns null on a non-200 status, and an empty body or blank first
                    // line gives a null or blank version; all three are reported with the same
                    // message.
                    if (res == null || res.latestVersion == null || res.latestVersion.trim().isEmpty())
                    {
                        plugin.getLogger().warning("Update check: cannot read version.txt (empty response)");
                        return;
                    }

                    String current = plugin.getDescription().getVersion();
                    String latest = res.latestVersion.trim();

                    // Plain string comparison: with current 1.2, a latest of 1.10 or of 1.1 both
                    // count as a new version.
                    if (!current.equalsIgnoreCase(latest))
                    {
                        plugin.getLogger().warning("=================================================");
                        plugin.getLogger().warning("InfFriend: найдена новая версия!");
                        plugin.getLogger().warning("Текущая: " + current);
                        plugin.getLogger().warning("Новая:    " + latest);
                        if (res.updateUrl != null && !res.updateUrl.trim().isEmpty())
                        {
                            plugin.getLogger().warning("Ссылка:   " + res.updateUrl.trim());
                        }
                        plugin.getLogger().warning("=================================================");
                    }
                    else
                    {
                        plugin.getLogger().info("InfFriend: версия актуальна (" + current + ")");
                    }
                }
                catch (Exception e)
                {
                    plugin.getLogger().warning("Update check failed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
        });
    }

    private static Result fetch(String urlString) throws Exception
    {
        HttpURLConnection con = null;
        BufferedReader reader = null;
        try
        {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Connect and read are each capped at 5000 ms, so a stalled server ends the check with
            // an exception that checkAsync logs.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setRequestProperty("User-Agent", "InfFriendUpdateChecker");

            int code = con.getResponseCode();
            if (code != 200)
            {
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

            // First line: latest version, second line: optional update link
            String line1 = reader.readLine();
            String line2 = reader.readLine();

            Result r = new Result();
            r.latestVersion = line1;
            r.updateUrl = line2;
            return r;
        }
        finally
        {
            // Each close is wrapped on its own so a failing reader close still lets the connection
            // disconnect.
            try { if (reader != null) reader.close(); } catch (Exception ignored) {}
            try { if (con != null) con.disconnect(); } catch (Exception ignored) {}
        }
    }

    /**
     * Holds the two lines read by fetch; either may be null when the body has fewer lines.
     */
    private static class Result
    {
        String latestVersion;
        String updateUrl;
    }
}
