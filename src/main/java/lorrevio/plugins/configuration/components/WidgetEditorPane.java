/*
 * Wraps a JEditorPane, editable or not as the constructor chooses, that loads content from a URL
 * and, with a mediator set, forwards every hyperlink event to onHyperlinkAction.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is a Editor panel which can be used to show helps, ...
 */
public class WidgetEditorPane extends Widget {

    private HyperlinkListener mHyperlinkListener = null;

    public WidgetEditorPane(boolean editable) {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(editable);
        setComponent(editorPane);
    }

    public void setPage(URL url) {
        // A failed load is only printed as a stack trace; the method returns normally and the
        // caller gets no exception.
        try {
            ((JEditorPane) getComponent()).setPage(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMediator(Mediator mediator) {
        this.mediator = mediator;

        if (mHyperlinkListener != null) {
            ((JEditorPane) getComponent()).removeHyperlinkListener(mHyperlinkListener);
            mHyperlinkListener = null;
        }
        if (mediator != null) {
            mHyperlinkListener = new HyperlinkListener() {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    // Entered, exited and activated events all arrive here alike; the mediator
                    // must check the event type to tell a click from a hover.
                    getMediator().onHyperlinkAction((WidgetEditorPane) mThis, e);
                }
            };
            ((JEditorPane) getComponent()).addHyperlinkListener(mHyperlinkListener);
        }
    }
}
