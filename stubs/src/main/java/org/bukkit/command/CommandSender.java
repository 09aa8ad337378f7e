// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    void sendMessage(String[] messages);

    boolean hasPermission(String node);

    boolean isOp();
}
