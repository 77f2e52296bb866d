// Stand-in for the game's class_634 (the client's server connection): the server's player list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;

public class class_634 {
    private final Collection<class_640> players = new ArrayList<>();

    public Collection<class_640> method_2880() {
        return players;
    }
}
