/*
 * Base for widgets around a JTextComponent set by subclasses: it reads and writes the text and,
 * with a mediator set, reports every insertion or removal in the component's document as
 * onTextChanged.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class is the base of text component widgets
 */
public abstract class WidgetTextComponent extends Widget {


    private DocumentListener mDocumentListener = null;

    public void setText(String text) {
        if (getComponent() != null) {
            ((JTextComponent) getComponent()).setText(text);

        }
    }

    public String getText() {
        // Returns null rather than empty text when no component is set.
        if (getComponent() == null) {
            return null;
        }
        return ((JTextComponent) getComponent()).getText();
    }

    @Override
    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        if (mDocumentListener != null) {
            ((JTextComponent) getComponent()).getDocument().removeDocumentListener(mDocumentListener);
            mDocumentListener = null;
        }

        // With a null mediator no listener is left attached.
        if (mediator == null) {
            return;
        }
        // The listener goes on the document the component holds at this moment, not on the
        // component itself.
        mDocumentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                getMediator().onTextChanged((WidgetTextComponent) mThis);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                getMediator().onTextChanged((WidgetTextComponent) mThis);
            }

            // Attribute-only changes are ignored. A setText that replaces existing text usually
            // fires a removal and then an insertion, so the mediator may be called twice for it.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        };
        ((JTextComponent) getComponent()).getDocument().addDocumentListener(mDocumentListener);
    }


}
