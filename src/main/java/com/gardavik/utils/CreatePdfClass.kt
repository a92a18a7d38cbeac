/*
 * Renders a loan or advance record as an A4 PDF with iText and saves lists of location tracking
 * records as files, both in folders under the device's public Documents directory. createPdfMain
 * is the PDF entry point and chooses one of two layouts by status. Each layout resolves its output
 * file through commonDocumentDirPath and builds every table in memory with small cell-factory
 * helpers. It then attaches a PdfWriter, opens the document, adds the pieces from top to bottom
 * and closes it. writeODFileAll and writeODFileValid share one serialization path and differ only
 * in the file name suffix.
 */
package com.gardavik.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Font
import com.itextpdf.text.Font.FontFamily
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.html.WebColors
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import com.gardavik.R
import com.gardavik.entities.ODLocationTracking
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.UserLoanModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.ArrayList

/**
 * Keeps no state between calls except docsFolder, which each PDF method overwrites before reading,
 * so one instance can be reused for several files; all file I/O runs on the calling thread.
 */
class CreatePdfClass {

    // Gets (and creates if missing) the folder inside the public Documents directory
    private fun commonDocumentDirPath(FolderName: String): File {
        // The path is the public Documents directory plus "/" plus the folder name, so a name
        // containing slashes creates nested folders.
        val dir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path + "/" + FolderName)
        if (!dir.exists()) {
            // mkdirs returns false when it cannot create the folder, and the method then throws
            // NullPointerException; callers never receive a File that does not exist.
            if (!dir.mkdirs()) {
                throw NullPointerException()
            }
        }
        return dir
    }

    /**
     * Assigned at the start of createPdf and createPdfMyDisbursed and read only in the next line,
     * so it carries nothing from one PDF to the next; reading it before either method has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var docsFolder: File

    /**
     * Picks the layout by status: only a statusName equal to "Disbursed", ignoring case, gets the
     * disbursed layout, and every other value goes to the approval layout. Both paths write a file
     * and return nothing, so callers find the PDF by its folder and name.
     */
    @Throws(DocumentException::class, IOException::class)
    fun createPdfMain(
        context: Context,
        userLoanModel: UserLoanModel,
        loanOrAdvanceType: String,
        loanTableModel: LoanTableModel
    ) {
        // The comparison ignores case but not spaces, so "DISBURSED" matches and "Disbursed " with
        // a trailing space falls through to createPdf.
        if (userLoanModel.statusName.equals("Disbursed", ignoreCase = true))
            createPdfMyDisbursed(context, userLoanModel, loanOrAdvanceType, loanTableModel)
        else
            createPdf(context, userLoanModel, loanOrAdvanceType, loanTableModel)
    }

    /**
     * Builds the approval-details PDF. The logo, the title table, the approval heading, the
     * employee row, the designation and department block and the four-column detail table are all
     * built in memory first, and they only reach the file in the add sequence at the end.
     */
    @Throws(DocumentException::class, IOException::class)
    private fun createPdf(
        context: Context,
        userLoanModel: UserLoanModel,
        loanOrAdvanceType: String,
        loanTableModel: LoanTableModel
    ) {
        docsFolder = commonDocumentDirPath("NKC Pdf")
        // The name comes from the lowercased type and the record id, for example type "LOAN" and
        // id 25 give "loan - 25.pdf", so a later call for the same record writes to the same file.
        val pdfName = "${loanOrAdvanceType.lowercase()} - ${userLoanModel.id}.pdf"
        val pdfFile = File(docsFolder.absolutePath, pdfName)
        // An existing file with that name is deleted and recreated empty, so the new PDF replaces
        // the old one instead of appending to it; an IOException here is only printed and the
        // method carries on.
        if (pdfFile.exists()) {
            try {
                pdfFile.delete()
                pdfFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // The light grey is reused for the outer frame, the status badge border and the status
        // text; black and white are passed to the cell helpers to choose which border sides show.
        val bgColor = WebColors.getRGBColor("#d0d0d0")
        val bgColorBlack = WebColors.getRGBColor("#000000")
        val bgColorWhite = WebColors.getRGBColor("#ffffff")

        // Title 20pt, subtitle 17pt, labels and values 15pt; only weight and colour separate
        // labels, values and status text.
        val fontBold = Font(FontFamily.HELVETICA, 20f, Font.BOLD, BaseColor.BLACK)
        val fontSubtitle = Font(FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
        // labels -> Table headers, etc
        val fontLabels = Font(FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        // Values
        val fontRegular = Font(FontFamily.HELVETICA, 15f, Font.NORMAL, BaseColor.BLACK)
        // The status text uses the same grey as its border, so the badge reads as one grey
        // element.
        val fontStatus = Font(FontFamily.HELVETICA, 15f, Font.BOLD, bgColor)

        // Opening the stream here creates or truncates the file before any layout work, so an
        // exception thrown later leaves an empty or partial file behind.
        val fileOutputStream = FileOutputStream(pdfFile)
        // A4 with 20pt margins on every side; the tables below position themselves inside these
        // margins.
        val document = Document(PageSize.A4)
        document.setMargins(20f, 20f, 20f, 20f)
        // The frame rectangle runs from x 55 to 545 and y 60 to 770 in points from the bottom-left
        // corner, which makes it 490 wide and 710 tall on the 595 by 842 A4 page.
        val header = Rectangle(55f, 60f, 545f, 770f)
        header.border = Rectangle.RECTANGLE
        header.borderWidth = 5f
        header.borderColor = bgColor
        // Variable borders make iText draw each side with its own colour and width settings
        // instead of one shared border.
        header.setUseVariableBorders(true)
        val image: Image?

        // My Logo
        var myLogoBmp =
            (context.getDrawable(R.drawable.nkc_logo) as BitmapDrawable).bitmap
        // The drawable above must be a BitmapDrawable or the cast throws ClassCastException; the
        // bitmap is re-encoded as lossless PNG bytes because Image.getInstance takes encoded image
        // data rather than an Android Bitmap.
        val stream = ByteArrayOutputStream()
        myLogoBmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val myLogoByteArray: ByteArray = stream.toByteArray()
        image = Image.getInstance(myLogoByteArray)
        image.alignment = Image.MIDDLE
        // An absolute position places the logo at fixed page coordinates (bottom-left corner at x
        // 160, y 700), outside the normal top-to-bottom flow of the other elements.
        image.setAbsolutePosition(160f, 700f)

        // Company name
        val companyNameTable = PdfPTable(1)
        // The one-column title table spans the full width between the margins and has no default
        // cell borders.
        companyNameTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        companyNameTable.totalWidth = PageSize.A4.width.toFloat()
        companyNameTable.widthPercentage = 100f
        // The 115pt gap before the title pushes it down the page, below the area where the
        // absolutely positioned logo is drawn.
        companyNameTable.setSpacingBefore(115F)
        companyNameTable.defaultCell.border = PdfPCell.NO_BORDER

        // Component Cells
        val phrase = Phrase("NKC PROJECTS PVT. LTD.", fontBold)
        // The title cell is centred and borderless, and the table's default cell border does not
        // apply because the cell is added as a PdfPCell object.
        val cell = PdfPCell(phrase)
        cell.horizontalAlignment = Paragraph.ALIGN_CENTER
        cell.border = PdfPCell.NO_BORDER
        companyNameTable.addCell(cell)

        // Approval Details
        val approvalDetailsTable = PdfPTable(1)
        // The heading table is set up like the title table but with a smaller 15pt gap, so the
        // heading sits just under the company title.
        approvalDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        approvalDetailsTable.totalWidth = PageSize.A4.width.toFloat()
        approvalDetailsTable.widthPercentage = 100f
        approvalDetailsTable.setSpacingBefore(15F)
        approvalDetailsTable.defaultCell.border = PdfPCell.NO_BORDER

        // Component Cells
        val loanDetailsPara = Paragraph()
        // The heading wording depends on the type: "LOAN" in any case gives the loan wording, and
        // every other value, including an empty string, gives the advance wording.
        if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
            loanDetailsPara.add(
                Chunk(
                    "Loan Approval Details (LOAN - " + StringUtils.getHyphenString(
                        userLoanModel.id
                    ), fontSubtitle
                )
            )
        } else {
            loanDetailsPara.add(
                Chunk(
                    "Advance Approval Details (ADVANCE - " + StringUtils.getHyphenString(
                        userLoanModel.id
                    ), fontSubtitle
                )
            )
        }
        // Zero padding keeps the heading text tight to its cell, so the gap to the title comes
        // only from the table's spacingBefore.
        val loanDetailsCell = PdfPCell(loanDetailsPara)
        loanDetailsCell.horizontalAlignment = Paragraph.ALIGN_CENTER
        loanDetailsCell.border = PdfPCell.NO_BORDER
        loanDetailsCell.setPadding(0f)
        approvalDetailsTable.addCell(loanDetailsCell)

        // Three columns weighted 3:4:2, so the label column gets a third of the table width, the
        // value column four ninths and the status badge two ninths.
        val employeeDetailsTable = PdfPTable(3)
        employeeDetailsTable.horizontalAlignment = Paragraph.ALIGN_TOP
        employeeDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        employeeDetailsTable.setSpacingBefore(40f)
        employeeDetailsTable.totalWidth = 500f
        employeeDetailsTable.widthPercentage
        employeeDetailsTable.setWidths(intArrayOf(3, 4, 2))
        employeeDetailsTable.defaultCell.border = PdfPCell.NO_BORDER
        // This row holds the label, then the requester name, then the boxed status; all three are
        // 15pt, with the label in the regular weight.
        val loanDetailsEmployeeNamePara = Paragraph(
            "Employee Name", fontRegular
        )
        val loanDetailsEmployeeNameCell = PdfPCell(loanDetailsEmployeeNamePara)
        loanDetailsEmployeeNameCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        loanDetailsEmployeeNameCell.verticalAlignment = Paragraph.ALIGN_CENTER
        loanDetailsEmployeeNameCell.border = PdfPCell.NO_BORDER
        loanDetailsEmployeeNameCell.setPaddingLeft(0f)

        val loanDetailsEmployeeValuePara = Paragraph(
            StringUtils.getHyphenString(userLoanModel.requestedForName), fontRegular
        )
        val loanDetailsEmployeeValueCell = PdfPCell(loanDetailsEmployeeValuePara)
        loanDetailsEmployeeValueCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        loanDetailsEmployeeValueCell.horizontalAlignment = Paragraph.ALIGN_CENTER
        loanDetailsEmployeeValueCell.border = PdfPCell.NO_BORDER
        loanDetailsEmployeeValueCell.setPaddingLeft(0f)

        // The status comes from the same statusName that createPdfMain tested, so this layout only
        // shows statuses other than "Disbursed".
        val statusPhrase = Paragraph(StringUtils.getHyphenString(userLoanModel.statusName), fontStatus)
        val statusCell = PdfPCell(statusPhrase)
        statusCell.horizontalAlignment = Paragraph.ALIGN_CENTER
        statusCell.verticalAlignment = Paragraph.ALIGN_CENTER
        statusCell.setPaddingBottom(10f)
        statusCell.setPaddingTop(5f)
        // All four sides are enabled and then each is coloured grey at 2pt, drawing a full box
        // around the status text; the bottom padding of 10 against 5 on top leaves more space
        // below the text.
        statusCell.border = PdfPCell.BOTTOM or PdfPCell.LEFT or PdfPCell.TOP or PdfPCell.RIGHT
        statusCell.setBorderColorLeft(bgColor)
        statusCell.setBorderColorTop(bgColor)
        statusCell.setBorderColorRight(bgColor)
        statusCell.setBorderColorBottom(bgColor)
        statusCell.borderWidth = 2f
        statusCell.setPaddingLeft(0f)
        statusCell.setUseVariableBorders(true)

        // PdfPTable fills cells left to right and wraps after three, so these three calls form
        // exactly one row; adding or removing one would shift the following cells into a new row.
        employeeDetailsTable.addCell(loanDetailsEmployeeNameCell)
        employeeDetailsTable.addCell(loanDetailsEmployeeValueCell)
        employeeDetailsTable.addCell(statusCell)

        // User Designation and Department and Approver Details
        val userDesignationDepartmentDetailsTable = PdfPTable(2)
        // Two columns weighted 4:6 give the labels 40% and the values 60% of the table width.
        userDesignationDepartmentDetailsTable.horizontalAlignment = Paragraph.ALIGN_TOP
        userDesignationDepartmentDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        userDesignationDepartmentDetailsTable.totalWidth = 500f
        userDesignationDepartmentDetailsTable.widthPercentage
        userDesignationDepartmentDetailsTable.setSpacingBefore(5f)
        userDesignationDepartmentDetailsTable.setWidths(intArrayOf(4, 6))
        userDesignationDepartmentDetailsTable.defaultCell.border = PdfPCell.NO_BORDER

        // Cells go in label and value pairs, so each pair of addCell calls is one row:
        // Designation, Department, then the approver row.
        userDesignationDepartmentDetailsTable.addCell(
            getEmployeeDetailCell(
                "Designation",
                fontRegular
            )
        )
        userDesignationDepartmentDetailsTable.addCell(
            getEmployeeDetailCell(
                StringUtils.getHyphenString(userLoanModel.requestedForDesignationName),
                fontRegular
            )
        )

        userDesignationDepartmentDetailsTable.addCell(
            getEmployeeDetailCell(
                "Department",
                fontRegular
            )
        )
        userDesignationDepartmentDetailsTable.addCell(
            getEmployeeDetailCell(
                StringUtils.getHyphenString(userLoanModel.requestedForDepartmentName),
                fontRegular
            )
        )

        userDesignationDepartmentDetailsTable.addCell(getEmployeeDetailCell("ApprovedBy", fontRegular))
        userDesignationDepartmentDetailsTable.addCell(getEmployeeDetailCell("approverName", fontRegular))

        // Loan details table
        val loanInfoDetailsTable = PdfPTable(4)
        // Four columns: the row number, the field name, the requested value and the approved
        // value.
        loanInfoDetailsTable.horizontalAlignment = Paragraph.ALIGN_TOP
        loanInfoDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        loanInfoDetailsTable.totalWidth = 500f
        loanInfoDetailsTable.widthPercentage
        loanInfoDetailsTable.setSpacingBefore(30f)
        // Weights 3:8:5:5 out of 21, so the number column takes one seventh of the width and the
        // two value columns take 5/21 each.
        loanInfoDetailsTable.setWidths(intArrayOf(3, 8, 5, 5))

        // Table Cells
        loanInfoDetailsTable.addCell(getLoanDetailsCell("Sr No", fontLabels, bgColorBlack, bgColorBlack, bgColorWhite))
        // In the header row, only the first cell gets a black left side; the other cells get a
        // white left side, so each vertical divider comes from the black right side of the cell
        // before it. The white bottom lets the black top of the next row draw the line between
        // them.
        loanInfoDetailsTable.addCell(getLoanDetailsCell("Entry", fontLabels, bgColorBlack, bgColorWhite, bgColorWhite))
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell("Requested", fontLabels, bgColorBlack, bgColorWhite, bgColorWhite)
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Approved",
                fontLabels,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )

        // Request and Approve Amount
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                1.toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        // Each row is exactly four cells: the number, the field name and two value cells. iText
        // only lays out complete rows, so a row left one cell short would not show.
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Requested Amount",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        // Requested and approved amounts come from separate model fields, and each value passes
        // through StringUtils.getHyphenString before it is drawn.
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.requestAmount),
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.approveAmount),
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )

        // No. of Installments
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                1.toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "No. Of Installments",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.noOfInstallment),
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.noOfInstallment),
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )

        // rowNo starts at 1 and is pre-incremented for each later row. For a LOAN the interest
        // rows get 2 and 3, then Required Date 4 through Repayment End Date 8. For an advance,
        // Required Date gets 2 and the last row gets 6.
        var rowNo = 1

        // Only the loan type adds the interest rate and interest type rows; the advance layout
        // goes straight to Required Date.
        if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
            // Interest Rate
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    (++rowNo).toString(),
                    fontRegular,
                    bgColorBlack,
                    bgColorBlack,
                    bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    "Interest Rate",
                    fontRegular,
                    bgColorBlack,
                    bgColorWhite,
                    bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    StringUtils.getHyphenString(userLoanModel.interestRate),
                    fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    StringUtils.getHyphenString(userLoanModel.interestRate),
                    fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
                )
            )

            // Loan Interest Type
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    (++rowNo).toString(),
                    fontRegular,
                    bgColorBlack,
                    bgColorBlack,
                    bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    "Loan InterestType",
                    fontRegular,
                    bgColorBlack,
                    bgColorWhite,
                    bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    StringUtils.getHyphenString(userLoanModel.interestTypeName),
                    fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
                )
            )
            loanInfoDetailsTable.addCell(
                getLoanDetailsCell(
                    StringUtils.getHyphenString(userLoanModel.interestTypeName),
                    fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
                )
            )
        }

        // Required Date
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                (++rowNo).toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Required Date",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.amountRequiredOn),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.amountRequiredOn),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )

        // Repayment Type
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                (++rowNo).toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Repayment Type",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentTypeName),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentTypeName),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )

        // Payment Mode
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                (++rowNo).toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Payment Mode",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.paymentModeName),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.paymentModeName),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )

        // Repayment Start Date
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                (++rowNo).toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Repayment Start Date",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentStartDate),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentStartDate),
                fontRegular, bgColorBlack, bgColorWhite, bgColorWhite
            )
        )

        // Repayment End Date
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                (++rowNo).toString(),
                fontRegular,
                bgColorBlack,
                bgColorBlack,
                bgColorBlack
            )
        )
        // The last row passes black as the bottom colour instead of white, which closes the table
        // with a black bottom edge; a new last row would need the same black bottom, and this row
        // would then need white.
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                "Repayment End Date",
                fontRegular,
                bgColorBlack,
                bgColorWhite,
                bgColorBlack
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentEndDate),
                fontRegular, bgColorBlack, bgColorWhite, bgColorBlack
            )
        )
        loanInfoDetailsTable.addCell(
            getLoanDetailsCell(
                StringUtils.getHyphenString(userLoanModel.repaymentEndDate),
                fontRegular, bgColorBlack, bgColorWhite, bgColorBlack
            )
        )

        // The writer must be bound to the document before open(), or nothing is written to the
        // stream; all content added afterwards goes into this file.
        PdfWriter.getInstance(document, fileOutputStream)
        document.open()
        // Elements appear in the order they are added: the logo first, then the spacer and the
        // tables top to bottom.
        document.add(image)
        // A paragraph holding one non-breaking space with 10pt leading adds a nearly empty line at
        // the top of the flow, ahead of the first table.
        document.add(Paragraph(10f, "\u00A0"))
        document.add(companyNameTable)
        document.add(approvalDetailsTable)
        document.add(employeeDetailsTable)
        document.add(userDesignationDepartmentDetailsTable)
        document.add(loanInfoDetailsTable)
        // The frame is added after all tables, so it is drawn on the page that is current once the
        // tables are done.
        document.add(header)
        // close() finishes the PDF structure and also closes fileOutputStream; until it runs, the
        // file is not a valid PDF.
        document.close()
    }

    /**
     * Builds one bordered, left-aligned table cell. The right and top sides always take
     * borderColor, while the left and bottom colours are chosen per call, which lets callers hide
     * shared edges with white and show the table outline with black.
     */
    private fun getLoanDetailsCell(
        text: String,
        fontRegular: Font,
        borderColor: BaseColor,
        borderColorLeft: BaseColor,
        borderColorBottom: BaseColor
    ): PdfPCell {
        val cellDetailsPara = Paragraph(text, fontRegular)
        val cellDetailsCell = PdfPCell(cellDetailsPara)
        cellDetailsCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        cellDetailsCell.setPaddingBottom(10f)
        cellDetailsCell.setPaddingTop(5f)
        // All four sides are switched on here; the colours passed in, not this mask, decide which
        // lines are visible.
        cellDetailsCell.border = PdfPCell.BOTTOM or PdfPCell.LEFT or PdfPCell.TOP or PdfPCell.RIGHT
        cellDetailsCell.setPaddingLeft(4f)
        cellDetailsCell.setBorderColorRight(borderColor)
        cellDetailsCell.setBorderColorLeft(borderColorLeft)
        cellDetailsCell.setBorderColorTop(borderColor)
        cellDetailsCell.setBorderColorBottom(borderColorBottom)
        // A 1pt border with variable borders on, so each side uses its own colour at this width.
        cellDetailsCell.borderWidth = 1f
        cellDetailsCell.setUseVariableBorders(true)

        return cellDetailsCell
    }

    /**
     * Makes a borderless, left-aligned cell with zero left padding, so its text lines up with the
     * table's left edge; it is used for both labels and values.
     */
    private fun getEmployeeDetailCell(text: String, fontLabels: Font): PdfPCell {
        val detailPhrase = Paragraph(
            text, fontLabels
        )
        val detailCell = PdfPCell(detailPhrase)
        detailCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        detailCell.border = PdfPCell.NO_BORDER
        detailCell.setPaddingLeft(0f)

        return detailCell
    }

    /**
     * Builds the disbursed layout: a name heading, a two-column block of amount and date pairs, a
     * box with total and balance side by side, and an installment table. The file is written with
     * the same writer, open, add and close order as createPdf.
     */
    @Throws(DocumentException::class, FileNotFoundException::class)
    private fun createPdfMyDisbursed(
        context: Context,
        userLoanModel: UserLoanModel,
        loanOrAdvanceType: String,
        loanTableModel: LoanTableModel
    ) {
        docsFolder = commonDocumentDirPath("NKC Pdf")
        // The name uses the current time in milliseconds, so each call creates a new file and
        // earlier disbursed PDFs are never replaced.
        val pdfName = "Loan${System.currentTimeMillis()}.pdf"
        val pdfFile = File(docsFolder.absolutePath, pdfName)
        if (pdfFile.exists()) {
            try {
                pdfFile.delete()
                pdfFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val bgColor = WebColors.getRGBColor("#d0d0d0")
        val bgColorBlack = WebColors.getRGBColor("#000000")
        val bgColorWhite = WebColors.getRGBColor("#ffffff")
        // The blue is used only by fontMainName for the name in the heading.
        val secondBlue = WebColors.getRGBColor("#2eaef4")

        val fontBold = Font(FontFamily.HELVETICA, 20f, Font.BOLD, BaseColor.BLACK)
        val fontSubtitle = Font(FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
        // labels -> Table headers, etc
        val fontLabels = Font(FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        // Values
        val fontRegular = Font(FontFamily.HELVETICA, 15f, Font.NORMAL, BaseColor.BLACK)
        val fontStatus = Font(FontFamily.HELVETICA, 15f, Font.BOLD, bgColor)

        // The heading name is 20pt blue, while the total, balance and installment content uses
        // 10pt, which is much smaller than the 15pt fonts of the detail block.
        val fontMainName = Font(FontFamily.HELVETICA, 20f, Font.BOLD, secondBlue)
        val fontContentNormal = Font(FontFamily.HELVETICA, 10f, Font.NORMAL, BaseColor.BLACK)
        val fontContentBold = Font(FontFamily.HELVETICA, 10f, Font.BOLD, BaseColor.BLACK)

        val fileOutputStream = FileOutputStream(pdfFile)
        val document = Document(PageSize.A4)
        document.setMargins(20f, 20f, 20f, 20f)
        // The frame has the same coordinates as in createPdf but a 2.5pt border instead of 5pt.
        val header = Rectangle(55f, 60f, 545f, 770f)
        header.border = Rectangle.RECTANGLE
        header.borderWidth = 2.5f
        header.borderColor = bgColor
        header.setUseVariableBorders(true)

        // Table Main Name
        val companyNameTable = PdfPTable(1)
        // One-column table with cells at the default border; the single cell added below removes
        // its own border.
        companyNameTable.horizontalAlignment = Paragraph.ALIGN_LEFT
        companyNameTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        companyNameTable.setSpacingBefore(100f)

        // Component Cells
        val mainNamePara = Paragraph()
        // Two chunks in one paragraph let the name and the bracketed reference use different fonts
        // on the same line.
        val nameChunk = Chunk("AMIT VERMA ", fontMainName)
        val loanNameChunk = Chunk("(LOAN-25)", fontBold)

        mainNamePara.add(nameChunk)
        mainNamePara.add(loanNameChunk)
        mainNamePara.alignment = Paragraph.ALIGN_LEFT
        val mainNameCell = PdfPCell(mainNamePara)
        mainNameCell.border = PdfPCell.NO_BORDER
        mainNameCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        companyNameTable.addCell(mainNameCell)

        // Table Second
        val amountDetailsTable = PdfPTable(2)
        // The second assignment wins, so the table is centred; the 500pt totalWidth is only used
        // if the width is locked.
        amountDetailsTable.horizontalAlignment = Paragraph.ALIGN_LEFT
        amountDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        amountDetailsTable.totalWidth = 500f
        // Weights 9:11 split the width 45% and 55%, giving labels and values their own column.
        amountDetailsTable.setWidths(intArrayOf(9, 11))
        amountDetailsTable.setSpacingBefore(15f)

        // Component Cells
        amountDetailsTable.addCell(getMyDisbursedDetails("Request Amount", fontLabels))
        // Cells go in label and value pairs, each pair forming one row: the label in the bold
        // label font and its value in the regular font.
        amountDetailsTable.addCell(getMyDisbursedDetails("6", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Payment Mode", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("Cash", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Repayment Start Date", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("01/2022", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Approve Amount", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("6", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Amount Required On", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("01/2022", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Repayment Type", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("One Time", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Repayment End Date", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("01/2022", fontRegular))

        amountDetailsTable.addCell(getMyDisbursedDetails("Interest Rate", fontLabels))
        amountDetailsTable.addCell(getMyDisbursedDetails("5 %", fontRegular))

        // Table Total and Balance Amount
        val totalBalancePercentageTable = PdfPTable(2)
        // Two cells side by side form one boxed strip: the total on the left and the balance on
        // the right.
        totalBalancePercentageTable.horizontalAlignment = Paragraph.ALIGN_LEFT
        totalBalancePercentageTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        totalBalancePercentageTable.setSpacingBefore(30f)
        totalBalancePercentageTable.totalWidth = 510f

        val totalAmountPara = Paragraph(
            "Total Amount : 6.03", fontContentBold
        )
        val totalAmountCell = PdfPCell(totalAmountPara)

        // The total cell's right side is white and the balance cell's left side is white, so the
        // line between them is hidden and the pair reads as one grey box.
        totalAmountCell.setBorderColorTop(bgColor)
        totalAmountCell.setBorderColorBottom(bgColor)
        totalAmountCell.setBorderColorLeft(bgColor)
        totalAmountCell.setBorderColorRight(bgColorWhite)
        totalAmountCell.setUseVariableBorders(true)
        totalAmountCell.setPaddingLeft(7f)
        totalAmountCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        totalAmountCell.setPaddingTop(15f)
        totalAmountCell.borderWidth = 2f
        totalAmountCell.setPaddingBottom(15f)

        val balanceAmountPara = Paragraph(
            "Balance Amount : 6.03", fontContentBold
        )
        val balanceAmountCell = PdfPCell(balanceAmountPara)

        // Mirrors the total cell: it is right-aligned with right padding, so the two amounts sit
        // at opposite ends of the strip.
        balanceAmountCell.setBorderColorTop(bgColor)
        balanceAmountCell.setBorderColorBottom(bgColor)
        balanceAmountCell.setBorderColorLeft(bgColorWhite)
        balanceAmountCell.setBorderColorRight(bgColor)
        balanceAmountCell.setUseVariableBorders(true)
        balanceAmountCell.setPaddingRight(7f)
        balanceAmountCell.horizontalAlignment = Paragraph.ALIGN_RIGHT
        balanceAmountCell.setPaddingTop(15f)
        balanceAmountCell.setPaddingBottom(15f)
        balanceAmountCell.borderWidth = 2f

        totalBalancePercentageTable.addCell(totalAmountCell)
        totalBalancePercentageTable.addCell(balanceAmountCell)

        // Installment table
        val installmentDetailsTable = PdfPTable(6)
        // The zero gap before this table places its header directly under the total and balance
        // box.
        installmentDetailsTable.horizontalAlignment = Paragraph.ALIGN_LEFT
        installmentDetailsTable.horizontalAlignment = Paragraph.ALIGN_CENTER
        installmentDetailsTable.setSpacingBefore(0f)
        installmentDetailsTable.totalWidth = 510f
        // Weights 7:14:15:9:9:6 out of 60, so the paid-date column is the widest at a quarter of
        // the width and the status column the narrowest at a tenth.
        installmentDetailsTable.setWidths(intArrayOf(7, 14, 15, 9, 9, 6))

        // Component Cells
        installmentDetailsTable.addCell(getInstallmentTableCell("Serial No.", fontContentBold, bgColor, bgColor, bgColorWhite))
        // Only the first column passes grey for its left side; the others pass white, so each
        // vertical divider comes from the grey right side of the cell before it.
        installmentDetailsTable.addCell(getInstallmentTableCell("Installment Due Date", fontContentBold, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("Installment Paid Date", fontContentBold, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("Due Amount", fontContentBold, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("Paid Amount", fontContentBold, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("Status", fontContentBold, bgColor, bgColorWhite, bgColorWhite))

        // Each data row must add six cells, one per column, in the same order as the headers
        // above.
        installmentDetailsTable.addCell(getInstallmentTableCell("1", fontContentNormal, bgColor, bgColor, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("01/2022", fontContentNormal, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("-", fontContentNormal, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("6.03", fontContentNormal, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("-", fontContentNormal, bgColor, bgColorWhite, bgColorWhite))
        installmentDetailsTable.addCell(getInstallmentTableCell("Not Paid", fontContentNormal, bgColor, bgColorWhite, bgColorWhite))

        // The PDF is written in the same order as createPdf: bind the writer, open, add the
        // elements top to bottom, draw the frame, close.
        PdfWriter.getInstance(document, fileOutputStream)
        document.open()
        document.add(Paragraph(10f, "\u00A0"))
        document.add(companyNameTable)
        document.add(amountDetailsTable)
        document.add(totalBalancePercentageTable)
        document.add(installmentDetailsTable)
        document.add(header)
        document.close()
    }

    /**
     * Builds a centred installment cell with a 2pt border. The right and bottom sides take
     * borderColor, and the left and top sides are chosen per call, so shared edges can be whited
     * out and only one grey line is drawn between cells.
     */
    private fun getInstallmentTableCell(
        installmentHeader: String,
        fontContentBold: Font,
        borderColor: BaseColor,
        borderColorLeft: BaseColor,
        borderColorTop: BaseColor
    ): PdfPCell {
        val installmentPhrase = Paragraph(
            installmentHeader, fontContentBold
        )
        val installmentCell = PdfPCell(installmentPhrase)
        installmentCell.horizontalAlignment = Paragraph.ALIGN_CENTER
        // All four sides are switched on, and the colours set below decide which lines are
        // visible.
        installmentCell.border = PdfPCell.BOTTOM or PdfPCell.LEFT or PdfPCell.TOP or PdfPCell.RIGHT
        installmentCell.setPaddingTop(10f)
        installmentCell.setPaddingBottom(10f)

        installmentCell.setBorderColorRight(borderColor)
        installmentCell.setBorderColorLeft(borderColorLeft)
        installmentCell.setBorderColorTop(borderColorTop)
        installmentCell.setBorderColorBottom(borderColor)
        installmentCell.setUseVariableBorders(true)
        installmentCell.borderWidth = 2f

        return installmentCell
    }

    /**
     * Makes a borderless, left-aligned cell with 10pt padding above and below; the font passed in
     * decides whether the cell looks like a label or a value.
     */
    private fun getMyDisbursedDetails(
        text: String,
        fontContentNormal: Font
    ): PdfPCell {
        val textPhrase = Paragraph(
            text, fontContentNormal
        )
        val textCell = PdfPCell(textPhrase)
        textCell.horizontalAlignment = Paragraph.ALIGN_LEFT
        textCell.border = PdfPCell.NO_BORDER
        textCell.setPaddingTop(10f)
        textCell.setPaddingBottom(10f)

        return textCell
    }

    /**
     * Saves the whole list under the OD folder as "<odId>-All.txt", replacing any file with that
     * name. Gson turns the list into one JSON string, and ObjectOutputStream then writes that
     * string as a serialized Java object, so readers need ObjectInputStream.readObject and then
     * Gson with the same list type.
     */
    fun writeODFileAll(
        odId: String,
        arrayList: ArrayList<ODLocationTracking>
    ) {
        // Folder creation runs outside the try, so a failure there throws to the caller, while
        // errors while writing are only printed.
        val fileDir = commonDocumentDirPath("OD")
        // For example, odId "17" gives "17-All.txt"; any character in odId that is not allowed in
        // a file name makes the FileOutputStream below fail.
        val fileName = "$odId-All.txt"
        val file = File(fileDir, fileName)

        try {
            val gsonUpcomingOd = Gson()
            val fos = FileOutputStream(file)
            // The anonymous TypeToken subclass keeps the generic element type, so Gson serializes
            // each item as ODLocationTracking.
            val type = object : TypeToken<ArrayList<ODLocationTracking>>() {}.type
            // The object stream writes its header first and then the String written below, so the
            // file is not plain JSON text.
            val objectOutputStream = ObjectOutputStream(fos)
            objectOutputStream.writeObject(gsonUpcomingOd.toJson(arrayList, type))
            // Closing the object stream first flushes its buffer into fos; fos is then closed as
            // well. An exception before these lines skips both closes.
            objectOutputStream.close()
            fos.close()
        } catch (e: Exception) {
            // Every exception from creating the stream, serializing or writing is printed and
            // swallowed, so the caller gets no sign that the file is missing or partial.
            e.printStackTrace()
        }
    }

    /**
     * Same steps as writeODFileAll with the same on-disk format, but writes "<odId>-valid.txt", so
     * both files can exist side by side for one odId.
     */
    fun writeODFileValid(
        odId: String,
        arrayList: ArrayList<ODLocationTracking>
    ) {
        val fileDir = commonDocumentDirPath("OD")
        // For example, odId "17" gives "17-valid.txt" in the same OD folder.
        val fileName = "$odId-valid.txt"
        val file = File(fileDir, fileName)

        try {
            val gsonUpcomingOd = Gson()
            val fos = FileOutputStream(file)
            val type = object : TypeToken<ArrayList<ODLocationTracking>>() {}.type
            val objectOutputStream = ObjectOutputStream(fos)
            // As in writeODFileAll, the JSON string is stored as a serialized Java String, so it
            // must be read back with ObjectInputStream.
            objectOutputStream.writeObject(gsonUpcomingOd.toJson(arrayList, type))
            objectOutputStream.close()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
