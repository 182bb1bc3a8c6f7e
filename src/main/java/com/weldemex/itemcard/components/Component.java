/*
 * Gives a component a lookup name and lets it receive the shared mediator.
 */
package com.weldemex.itemcard.components;

import com.weldemex.itemcard.mediator.Mediator;

public interface Component {

    String getName();

    void setMediator(Mediator mediator);
}
