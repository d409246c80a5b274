// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.MaskDescriptor;

/** A FormatWatcher whose mask comes from a MaskDescriptor that can be swapped. */
public class DescriptorFormatWatcher extends FormatWatcher {

    private MaskDescriptor maskDescriptor;

    public DescriptorFormatWatcher(MaskDescriptor maskDescriptor) {
        this.maskDescriptor = maskDescriptor == null ? MaskDescriptor.emptyMask() : maskDescriptor;
    }

    @Override
    protected MaskDescriptor getMaskDescriptor() {
        return maskDescriptor;
    }

    /** Formats from now on with the given descriptor, starting from its initial value if set. */
    public void changeMask(MaskDescriptor maskDescriptor) {
        this.maskDescriptor = maskDescriptor == null ? MaskDescriptor.emptyMask() : maskDescriptor;
        refreshMaskAndText();
    }
}
