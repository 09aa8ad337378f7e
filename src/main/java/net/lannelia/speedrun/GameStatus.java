/*
 * Lists the states a game moves through, from DISABLED to ENDING.
 */
package net.lannelia.speedrun;

public enum GameStatus {

    DISABLED,
    WAITING,
    STARTING,
    STARTED,
    ENDING;

}
